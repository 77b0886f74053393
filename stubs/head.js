// Plain stand-in for the car's head unit: prints each command it gets from the relay, and answers
// `s` with the whole of the state file (a StateEvent) and `c` 16 with its air part.
const fs = require('fs');
const WebSocket = require('ws');

const [server, uuid, stateFile] = process.argv.slice(2);
const ws = new WebSocket(`${server.replace(/\/$/, '')}/${uuid}?role=1`);
const answer = (state) => ws.send(JSON.stringify({ t: 1, d: state }));

ws.on('open', () => console.log(`head ${uuid} online`));
ws.on('close', () => process.exit(0));
ws.on('message', (data) => {
  const command = JSON.parse(data);
  if (command.t !== 2) return;
  const mode = String.fromCharCode(command.m);
  console.log(`command ${mode} ${command.x}`);
  const state = JSON.parse(fs.readFileSync(stateFile, 'utf8'));
  if (mode === 's') answer(state);
  if (mode === 'c' && command.x === 16) answer({ stateEventAir: state.stateEventAir });
});
