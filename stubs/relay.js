// Stand-in for the relay server: /<uuid>?role=1 is that uuid's head (one at a time), role=2 a phone.
// It passes phone frames to the head and head frames to the phones, and tells a phone whether the
// head is connected when it connects and whenever the head comes or goes.
const { WebSocketServer } = require('ws');

const port = Number(process.argv[2] || 8765);
const rooms = new Map();

new WebSocketServer({ host: '127.0.0.1', port }).on('connection', (ws, request) => {
  const url = new URL(request.url, 'ws://relay');
  const uuid = url.pathname.slice(1);
  const room = rooms.get(uuid) || rooms.set(uuid, { head: null, phones: new Set() }).get(uuid);
  const status = () => JSON.stringify({ t: 3, m: 1, o: room.head !== null });
  const tellPhones = () => room.phones.forEach((phone) => phone.send(status()));

  if (url.searchParams.get('role') === '1') {
    if (room.head) room.head.close();
    room.head = ws;
    tellPhones();
    ws.on('message', (data) => room.phones.forEach((phone) => phone.send(data.toString())));
    ws.on('close', () => {
      if (room.head !== ws) return;
      room.head = null;
      tellPhones();
    });
  } else {
    room.phones.add(ws);
    ws.send(status());
    ws.on('message', (data) => room.head && room.head.send(data.toString()));
    ws.on('close', () => room.phones.delete(ws));
  }
});
console.log(`relay on ws://127.0.0.1:${port}`);
